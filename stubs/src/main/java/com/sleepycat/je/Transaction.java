// Stand-in for the host IDE's com.sleepycat.je.Transaction.
package com.sleepycat.je;

/** A transaction of the host's definition cache; this stand-in keeps no such cache. */
public class Transaction {
}
