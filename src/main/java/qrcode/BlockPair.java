package qrcode;

/**
 * <p>Pairs the data bytes of one block with the error correction bytes of that block.</p>
 */
final class BlockPair {

  private final byte[] dataBytes;
  private final byte[] errorCorrectionBytes;

  /**
   * Both arrays are stored as passed, not copied, so later writes by a caller show through the
   * getters.
   */
  BlockPair(byte[] data, byte[] errorCorrectionBytes) {
    this.dataBytes = data;
    this.errorCorrectionBytes = errorCorrectionBytes;
  }

  public byte[] getDataBytes() {
    return dataBytes;
  }

  public byte[] getErrorCorrectionBytes() {
    return errorCorrectionBytes;
  }
}
