/*
 * Groups the check items of one flight check under an id and name; each item keeps a checked flag
 * that callers toggle through its setter.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 飞行检查的一组检查项
 */
public class FlyCheckEntity {

    private List<DeteItemsBean> deteItems;
    private String id;
    private String name;

    public List<DeteItemsBean> getDeteItems() {
        return deteItems;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public static class DeteItemsBean {

        private String id;
        private String name;
        /**
         * checked defaults to false, so an item starts unticked until setChecked is called or
         * loaded data sets it.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
