package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * A menu as the cloud serves it: the entries of its first block.
 */
public class ServerMenuBean {
    private List<IMenuBean> block_1;

    public List<IMenuBean> getBlock_1() {
        return block_1;
    }

    public void setBlock_1(List<IMenuBean> block_1) {
        this.block_1 = block_1;
    }
}
