/*
 * Names the option key that holds a use case's target name.
 */
package unnamed

object TargetOptions {
    const val OPTION_TARGET_NAME = "target.name"
}
