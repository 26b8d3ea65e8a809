package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 更换人物头像
 */
public final class SwichEvent3 {}
