package oaid;

/**
 * The identity code's name for the answer of a ROM OAID read ({@link RomOaidHelper}): the same
 * answer as {@link OaidCallback}, the vendor's label and the id, or the error.
 */
public interface RomOaidListener extends OaidCallback {
}
