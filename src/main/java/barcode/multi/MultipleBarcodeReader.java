package barcode.multi;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import decoding.BinaryBitmap;
import decoding.DecodeResult;

import java.util.Map;

/**
 * Decodes several barcodes from one image. The second form also takes decode hints.
 */
public interface MultipleBarcodeReader {
  DecodeResult[] decodeMultiple(BinaryBitmap image) throws NotFoundException;
  DecodeResult[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException;
}
