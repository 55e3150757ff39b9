package com.tuya.smart.family.event;

/**
 * The user joined a home (accepted its invitation).
 */
public class FamilyJoinEventModel {
}
