// Stand-in for flutter_secure_storage's storage cipher (com.it_nomads.fluttersecurestorage.ciphers,
// shrunken name i_2): c encrypts bytes.
package com.it_nomads.fluttersecurestorage.ciphers;

public interface i_2 {
    byte[] c(byte[] input) throws Exception;
}
