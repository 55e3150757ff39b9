package com.tuya.smart.personal.base.item;

/**
 * @description:普通消息展示类
 */

public class NormalMessageItem extends BaseMessageItem {
}
