/*
 * Checks ConfigHolder's AES-GCM, AES-SIV, HMAC and AES-CTR-HMAC parameter builders, made with a
 * trailing 3; the four leading values act as sizes, hash type, variant or key parts per build
 * call, and many rejections are matched by exact message.
 */
package unnamed

import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class KeyParametersTest {
    private fun holder(keyName: Any?, cipher: Any?, random: Any?, secretKey: Any?) =
        ConfigHolder(keyName, cipher, random, secretKey, 3)

    @Test
    fun aesGcmParametersComeFromTheSetters() {
        val builder = holder(null, null, null, GcmVariant.PREFIXED)
        builder.setKeySize(32)
        builder.setIvSizeDefault()
        builder.setTagSizeDefault()
        assertEquals(GcmParameterSet(32, 12, 16, GcmVariant.PREFIXED), builder.buildAesGcmParameters())
        builder.setKeySize(16)
        builder.setIvSize(16)
        assertEquals(GcmParameterSet(16, 16, 16, GcmVariant.PREFIXED), builder.buildAesGcmParameters())

        // InvalidAlgorithmParameterException extends GeneralSecurityException, so the IV check
        // pins only the base type; cipher still 16 shows a rejected IV leaves the old one.
        assertThrows<InvalidAlgorithmParameterException> { builder.setKeySize(20) }
        assertThrows<GeneralSecurityException> { builder.setIvSize(8) }
        assertEquals(16, builder.cipher)
        // Here the values are key, IV and tag sizes, then the variant; with all sizes set only the
        // variant is missing.
        val message = assertThrows<GeneralSecurityException> { holder(16, 12, 16, null).buildAesGcmParameters() }.message
        assertEquals("Variant is not set", message)
    }

    @Test
    fun aesSivParametersCheckTheVariantBeforeTheIvSize() {
        assertEquals(SivParameterSet(64, 12, 16, SivVariant.LEGACY),
            holder(64, 12, 16, SivVariant.LEGACY).buildAesSivParameters())
        assertEquals(SivParameterSet(32, 16, 16, SivVariant.NO_PREFIX),
            holder(32, 16, 16, SivVariant.NO_PREFIX).buildAesSivParameters())
        // IV and variant are both null, yet the variant message comes out, so the variant is
        // checked first.
        assertEquals("Variant is not set",
            assertThrows<GeneralSecurityException> { holder(32, null, 16, null).buildAesSivParameters() }.message)
        assertEquals("Tag size is not set",
            assertThrows<GeneralSecurityException> { holder(32, 12, null, SivVariant.LEGACY).buildAesSivParameters() }.message)
    }

    @Test
    fun hmacKeyTagMustFitTheDigest() {
        // For HMAC the order is key size, tag size, hash type, variant, while the data class lists
        // variant before hash type.
        assertEquals(HmacParameterSet(16, 32, HmacVariant.NO_PREFIX, HmacHashType.SHA256),
            holder(16, 32, HmacHashType.SHA256, HmacVariant.NO_PREFIX).buildHmacKey())
        assertEquals(HmacParameterSet(32, 64, HmacVariant.LEGACY, HmacHashType.SHA512),
            holder(32, 64, HmacHashType.SHA512, HmacVariant.LEGACY).buildHmacKey())
        // A SHA256 digest is 32 bytes, so tag 33 fails; a SHA1 digest is 20 bytes, so 21 fails
        // below.
        assertEquals("Invalid tag size in bytes 33; can be at most 32 bytes for SHA256",
            assertThrows<GeneralSecurityException> { holder(16, 33, HmacHashType.SHA256, HmacVariant.LEGACY).buildHmacKey() }.message)
        assertThrows<GeneralSecurityException> { holder(16, 21, HmacHashType.SHA1, HmacVariant.LEGACY).buildHmacKey() }
        // Key size 15 and tag 9 fail where 16 passes for each; the next message starts lowercase.
        assertThrows<InvalidAlgorithmParameterException> { holder(15, 16, HmacHashType.SHA256, HmacVariant.LEGACY).buildHmacKey() }
        assertThrows<GeneralSecurityException> { holder(16, 9, HmacHashType.SHA256, HmacVariant.LEGACY).buildHmacKey() }
        assertEquals("variant is not set",
            assertThrows<GeneralSecurityException> { holder(16, 16, HmacHashType.SHA256, null).buildHmacKey() }.message)
    }

    @Test
    fun aesCtrHmacKeyGetsThePrefixOfItsVariant() {
        val aes = SecretBytes(ByteSeq(ByteArray(16)))
        val hmac = SecretBytes(ByteSeq(ByteArray(32)))
        fun build(variant: CtrHmacVariant, id: Int?) =
            holder(CtrHmacParameterSet(16, 32, variant), aes, hmac, id).buildAesCtrHmacParameters()!!
        assertArrayEquals(ByteArray(0), build(CtrHmacVariant.NO_PREFIX, null).outputPrefix.data)
        // As OutputPrefixes lays out, marker 1 then 4 big-endian id bytes gives 1, 1, 2, 3, 4 for
        // 0x01020304; LEGACY's marker 0 gives 0, 0, 0, 0, 7.
        assertArrayEquals(byteArrayOf(1, 0x01, 0x02, 0x03, 0x04), build(CtrHmacVariant.PREFIXED, 0x01020304).outputPrefix.data)
        val legacy = build(CtrHmacVariant.LEGACY, 7)
        assertArrayEquals(byteArrayOf(0, 0, 0, 0, 7), legacy.outputPrefix.data)
        assertEquals(7, legacy.idRequirement)

        // hasIdRequirement is false only for NO_PREFIX, so PREFIXED needs an id and NO_PREFIX must
        // have none.
        assertEquals("Cannot create key without ID requirement with parameters with ID requirement",
            assertThrows<GeneralSecurityException> { build(CtrHmacVariant.PREFIXED, null) }.message)
        assertEquals("Cannot create key with ID requirement with parameters without ID requirement",
            assertThrows<GeneralSecurityException> { build(CtrHmacVariant.NO_PREFIX, 7) }.message)
        // Each case breaks one size: HMAC 16 against 32 bytes here, AES 32 against 16 bytes below.
        assertEquals("HMAC key size mismatch", assertThrows<GeneralSecurityException> {
            holder(CtrHmacParameterSet(16, 16, CtrHmacVariant.NO_PREFIX), aes, hmac, null).buildAesCtrHmacParameters()
        }.message)
        assertEquals("AES key size mismatch", assertThrows<GeneralSecurityException> {
            holder(CtrHmacParameterSet(32, 32, CtrHmacVariant.NO_PREFIX), aes, hmac, null).buildAesCtrHmacParameters()
        }.message)
    }
}
