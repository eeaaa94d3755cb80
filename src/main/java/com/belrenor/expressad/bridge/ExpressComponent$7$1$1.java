package com.belrenor.expressad.bridge;

import com.belrenor.executor.TaskExecutor;

/**
 * Only hands the close to TaskExecutor.post, so it runs there instead of on the thread delivering
 * clickCallback.
 */
class ExpressComponent$7$1$1 implements Runnable {
    public final ExpressComponent$7$1 outer;

    public ExpressComponent$7$1$1(ExpressComponent$7$1 expressComponent$7$1) {
        this.outer = expressComponent$7$1;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().post(new ExpressComponent$7$1$1$1(this));
    }
}
