package com.quareren.minshi.greatteacher.callback;

/**
 * Implementers get two refreshPriorityUI overloads: text only, or flag and text.
 */
public interface PriorityListener {

    /**
     * 改变优先级的界面，不改变任务的优先级--选择96H的选项
     */
    void refreshPriorityUI(String result);

    /**
     * 改变优先级的界面，并且将选择的对应的优先级的值 回填给对应的主页的任务
     *
     * @param flags  对应优先级的标识符--int类型
     * @param result 对应优先级的说明文字
     */
    void refreshPriorityUI(int flags, String result);

    /**
     * @param isSendPriorityFlag : 是否要将对应的修改弹框的信息回填给对应节点
     */
    void refreshBG(boolean isSendPriorityFlag);
}
