/*
 * Holds one page of a paged list as parsed from JSON, with the items and a flag for the final
 * page.
 */
package com.cn.talvivia.base.okhttp;

import java.util.List;

/**
 * 分页列表：{content, last}，last 为 true 表示已是最后一页
 */
public class ResponseListBean<T> {
    private List<T> content;
    private boolean last;

    public List<T> getContent() {
        return content;
    }

    /** 还有下一页时才允许加载更多 */
    public boolean loadMoreEnable() {
        // A reply that lacks last leaves it false, so loading more stays enabled.
        return !last;
    }
}
