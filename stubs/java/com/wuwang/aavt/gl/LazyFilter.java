// Stand-in for AAVT (com.wuwang.aavt.gl.LazyFilter, not served): a pass-through filter; with its
// vertex matrix rotated it serves as the rotate step.
package com.wuwang.aavt.gl;

public class LazyFilter extends BaseFilter {
    public LazyFilter() {
        super(null, null, null);
    }
}
