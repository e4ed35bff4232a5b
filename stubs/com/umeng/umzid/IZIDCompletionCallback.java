// Small working replacement of Umeng's id module (com.umeng.umsdk:asms), not its code.
// Umeng's common SDK names this type when it looks up ZIDManager.init and passes null for it.
package com.umeng.umzid;

public interface IZIDCompletionCallback {
}
