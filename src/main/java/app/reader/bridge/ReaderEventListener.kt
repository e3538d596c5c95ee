package app.reader.bridge

import app.reader.contract.ReaderViewListener

// Takes every callback and its default behaviour from ReaderViewListener.
interface ReaderEventListener : ReaderViewListener
