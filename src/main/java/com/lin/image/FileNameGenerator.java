package com.lin.image;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes file names for saved pictures.
 */
public final class FileNameGenerator
{
    private static FileNameGenerator instance;

    public static FileNameGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new FileNameGenerator();
        }
        return instance;
    }

    /**
     * The name is the MD5 of text in hex, so any text, such as a date string with spaces and
     * colons, gives a name safe in a path, and the same text gives the same name.
     */
    public final String generate(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return new BigInteger(1, digest).toString(16) + ".jpg";
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
