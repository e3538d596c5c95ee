/*
 * Declares one callback that receives a message as an untyped object.
 */
package web.jsbridge;

public interface WebMessageListener {
    void  messageFromWeb(Object message);
}
