package com.belnelor.ixSmart.cryptolite.exceptions;

/**
 * No usable public key was given.
 */
public class InvalidPublicKey extends Exception {
}
