package app.reader.contract

/**
 * The reader view handed to each reader listener through setView.
 */
interface BookView2
