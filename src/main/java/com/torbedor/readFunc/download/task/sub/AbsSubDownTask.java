package com.torbedor.readFunc.download.task.sub;

/**
 * A sub-task of a package download; the first of each group of chapters is the group's main
 * task, which the other chapters of the group run beside.
 */
public abstract class AbsSubDownTask extends SubTask {

    protected boolean subMainTask;

    protected AbsSubDownTask(int downloadFlag) {
        super(downloadFlag);
    }

    public void setSubMainTask(boolean subMainTask) {
        this.subMainTask = subMainTask;
    }
}
