/*
 * Empty class with only a no-argument constructor and no fields or methods.
 */
package com.belmera.lovebaby.eventbus;

public class MomentBus {

	public MomentBus() {
	}
}
