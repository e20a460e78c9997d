package unnamed

data class CtrHmacParameterSet(val aesKeySize: Int, val hmacKeySize: Int, val variant: CtrHmacVariant) {
    /** Only keys of the NO_PREFIX variant are made without an id. */
    fun hasIdRequirement(): Boolean = variant != CtrHmacVariant.NO_PREFIX
}
