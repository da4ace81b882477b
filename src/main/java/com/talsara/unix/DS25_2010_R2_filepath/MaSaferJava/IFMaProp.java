package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava;

/**
 * Result codes, property tags and the property file names of the R2 classes; the values are those
 * of the 3.1 stream classes.
 */
public interface IFMaProp extends com.talsara.unix.DS31_stream.MaConf
{
}
