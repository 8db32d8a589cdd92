package com.calvelin.vo;

/**
 * Marker interface for Value Objects (sometimes also called Data Transfer
 * Objects). Tagging a Value Object allows generic functionality to be built for
 * dealing with these specific types of objects.
 */
public interface BaseVO {
}
