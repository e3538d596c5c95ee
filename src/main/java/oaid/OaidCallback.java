/*
 * Receives a vendor label with the fetched OAID, or the exception that stopped it.
 */
package oaid;

public interface OaidCallback {

    void onOAIDGetComplete(String vendor, String oaid);

    void onOAIDGetError(Exception exception);
}
