package com.quareren.minshi.greatteacher.callback;

/**
 * 更新购物车中数量的接口回调
 */
public interface ShopCarNumCallback {

    /**
     * 一级--用于整箱的
     * @param groupPosition 对应的GroupView(box--整箱)的position
     * @param packagesNum   整箱中包含的包的个数
     */
    void refreshNumberState(int groupPosition, int packagesNum);

    /**
     * 二级--用于拆包的
     * @param groupPosition 对应的GroupView的position
     * @param childPosition 对应的ChildView的position--即对应的包的position
     * @param groupNum     对应的该包的组数
     */
    void refreshNumberState(int groupPosition, int childPosition, int groupNum);

    /**
     * 三级--用于拼箱的
     * @param groupPosition 对应的GroupView的position
     * @param childPosition 对应的ChildView的position
     * @param subChildCount 对应的SubChildView的position
     * @param groupCount    对应的该SubChildView的数量
     */
    void refreshNumberState(int groupPosition, int childPosition, int subChildCount, int groupCount);
}
