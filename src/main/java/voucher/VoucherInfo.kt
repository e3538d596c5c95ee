package voucher

/**
 * Why a chapter's DRM token could not be had, handed to ChapTokenService.TokenListener.onFail:
 * the book, the one-based chapter id, and the error's code and text.
 */
class VoucherInfo {
    var bookId: Int = 0
    var chapterId: Int = 0
    var errorCode: Int = 0
    var errorMsg: String? = null
}
