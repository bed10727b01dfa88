/*
 * Stand-in for the native libraries of Tencent Mars xlog (libstlport_shared.so, libmarsxlog.so),
 * which no registry serves: the app loads both before its first Xlog call, and the Xlog
 * stand-in (stubs/com/tencent/mars/xlog) is plain Java, so they hold nothing. The build compiles
 * this file into both, for the tests' JVM.
 */
