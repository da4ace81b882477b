package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava;

/**
 * File name helper of the R2 classes; they only construct it.
 */
public class FileNameCtrl
{
}
