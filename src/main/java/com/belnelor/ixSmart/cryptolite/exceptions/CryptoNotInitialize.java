package com.belnelor.ixSmart.cryptolite.exceptions;

/**
 * The native crypto engine has not been initialized.
 */
public class CryptoNotInitialize extends Exception {
}
