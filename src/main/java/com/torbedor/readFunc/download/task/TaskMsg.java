package com.torbedor.readFunc.download.task;

/**
 * A message from a task to its dispatcher. code is the download flag of the part concerned
 * (1 chapter, 2 head, 4 DRM token, 8 book, 16 package, 128 public resources, 130 pre-resources)
 * or, for status updates, the status. data and obj both hold the payload set by setData.
 */
public class TaskMsg {

    public enum MsgType {
        DOWN_FINISH,
        DOWN_ERR,
        DOWN_STATUS_UPDATE,
        DOWN_CANCEL
    }

    public final MsgType type;
    public final int code;
    public Object data;
    public Object obj;

    public TaskMsg(MsgType type, int code) {
        this.type = type;
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
        this.obj = data;
    }

    @Override
    public String toString() {
        return "TaskMsg[" + type + "," + code + "]";
    }
}
