/*
 * Two QR-scan entry points: FromWelcome and FromMyTickets.
 */
package com.britevan.dubaiart.onboarding.model;

public enum QRCodeScanningType {
    FromWelcome, FromMyTickets
}
