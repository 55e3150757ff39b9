// Stand-in for the mesh SDK's SIG mesh of a home.
package com.tuya.smart.sdk.bean;

public class SigMeshBean {
}
