package com.tuyasmart.stencil.adapter;

/**
 * Choices shown as tags; a tag is its id, title and whether it is checked.
 */
public class TagAdapter {

    public static class DataBean {
        private Object id;
        private String title;
        private boolean checked;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
