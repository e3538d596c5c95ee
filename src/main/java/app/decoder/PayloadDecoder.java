/*
 * Decodes a MaxiCode symbol: reads codeword bytes from the bit matrix, corrects them with
 * Reed-Solomon over the MaxiCode GF(64) field, then hands the corrected data codewords and the
 * mode to PayloadParser. The first 20 codewords are corrected as one block. The remaining
 * codewords are corrected as two interleaved halves, whose sizes depend on the mode taken from the
 * low four bits of codeword 0.
 */
package app.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

public final class PayloadDecoder {
    private final ReedSolomonDecoder decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    // mode 0 corrects all codewords, 1 the even-indexed ones, 2 the odd-indexed ones
    private void correctErrors(byte[] codewordBytes, int start, int dataCount, int ecCount, int mode) throws ChecksumException {
        int total = dataCount + ecCount;
        int divisor = (mode == 0 ? 1 : 2);
        int[] codewordsInts = new int[(total / divisor)];
        for (int i = 0; i < total; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordsInts[i / divisor] = codewordBytes[i + start] & 255;
            }
        }
        try {
            this.decoder.decode(codewordsInts, ecCount / divisor);
            for (int i = 0; i < dataCount; i++) {
                if (mode == 0 || i % 2 == mode - 1) {
                    codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecoderResult decode(BitMatrix bitMatrix) throws ChecksumException, FormatException {
        return decode(bitMatrix, null);
    }

    public DecoderResult decode(BitMatrix bitMatrix, Map<DecodeHintType, ?> map) throws FormatException, ChecksumException {
        byte[] codewords = new BitMatrixReader(bitMatrix).readBytes();
        // Codewords 0 to 9 are data and 10 to 19 are their error correction; the mode must be read
        // only after this correction.
        correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        byte[] datawords = null;
        // Modes 2 to 4 carry 84 data codewords from position 20, and mode 5 carries 68 with more
        // error correction; any other mode is rejected.
        if (mode == 2 || mode == 3 || mode == 4) {
            correctErrors(codewords, 20, 84, 40, 1);
            correctErrors(codewords, 20, 84, 40, 2);
            datawords = new byte[94];
        } else if (mode == 5) {
            correctErrors(codewords, 20, 68, 56, 1);
            correctErrors(codewords, 20, 68, 56, 2);
            datawords = new byte[78];
        } else {
            throw FormatException.getFormatInstance();
        }

        // Joins the 10 primary data codewords with the secondary data codewords, skipping error
        // codewords 10 to 19: 10 + 84 = 94 bytes, or 10 + 68 = 78 bytes.
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
        return PayloadParser.parse(datawords, mode);
    }
}
