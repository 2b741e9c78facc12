package com.solmelin.diamond.model.example;

/**
 * The datas of ExampleCode; nothing reads its contents.
 */
public class ExampleInfo {

}
