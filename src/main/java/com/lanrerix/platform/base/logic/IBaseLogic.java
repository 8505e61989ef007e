package com.lanrerix.platform.base.logic;

/** Marker of the logic interfaces registered in LogicFactory. */
public interface IBaseLogic {
}
