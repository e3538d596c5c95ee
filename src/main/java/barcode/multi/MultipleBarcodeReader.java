/*
 * Declares decoding of several barcodes from one bitmap, optionally guided by decode hints,
 * returning the results as an array.
 */
package barcode.multi;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;

import java.util.Map;

public interface MultipleBarcodeReader {
  Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;
  Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException;
}
