/*
 * Empty marker class. An instance carries no data, only its type.
 */
package com.velbedor.light.shadow.magician.bean;

public final class SwichEvent {}
