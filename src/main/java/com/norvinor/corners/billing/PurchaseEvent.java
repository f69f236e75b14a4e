package com.norvinor.corners.billing;

/**
 * Handed to the screen shown once the ad-free version is bought.
 */
public class PurchaseEvent {
}
