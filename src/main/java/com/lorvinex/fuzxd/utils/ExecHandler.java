package com.lorvinex.fuzxd.utils;

// Method 传递用 callback 类, 子类覆盖 exec()

public class ExecHandler {
    /**
     * The body is empty, so calling it without a subclass has no effect.
     */
    public void exec() { }
}
