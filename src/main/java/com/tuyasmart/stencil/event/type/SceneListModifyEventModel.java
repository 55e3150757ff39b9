package com.tuyasmart.stencil.event.type;

/**
 * The scenes of the home changed: their list loads again.
 */
public class SceneListModifyEventModel {
}
