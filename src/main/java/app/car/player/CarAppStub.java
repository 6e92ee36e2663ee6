/*
 * Empty subclass of androidx.car.app.A_2 that adds no behaviour.
 */
package app.car.player;

public final class CarAppStub extends androidx.car.app.A_2 {}
