/* Stand-in for the crash-report agent's native library (libNativeRQD.so): empty, it is only loaded. */
