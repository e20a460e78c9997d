/*
 * Names the option key under which a config unpacker is kept.
 */
package unnamed

object UseCaseOptions {
    const val OPTION_CONFIG_UNPACKER = "useCase.configUnpacker"
}
