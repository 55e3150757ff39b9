/*
 * String key names, all but EXTRA_DEV_ID prefixed "extra_", for attaching scene, task, condition
 * and device data to extras.
 */
package com.tuya.smart.scene.base.global;

public class ExtraKey {
    public static final String EXTRA_SCENE_ID = "extra_scene_id";
    public static final String EXTRA_TASK_DATA = "extra_task_data";
    public static final String EXTRA_TEMP_ID = "extra_temp_id";
    public static final String EXTRA_CONDITION_ID = "extra_condition_id";
    public static final String EXTRA_CONDITION_ENTITY_ID = "extra_condition_entity_id";
    public static final String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    /**
     * Same value as Constants.DEV_ID ("devId"), so both constants read and write the same entry.
     */
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_IS_EIDT = "extra_is_edit";
    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";

}
