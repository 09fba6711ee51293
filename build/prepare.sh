#!/bin/bash
# Steps of the Maven build that no plugin does (pom.xml runs this in generate-sources): ActionBarSherlock's
# sources and resources from its apklib, the support libraries' classes from their AARs, R and the resource
# APK from Debian's aapt, and the stand-in native libraries of stubs/native.
set -e
T=target
rm -rf $T/abs $T/generated-sources/r
mkdir -p $T/abs $T/generated-sources/r $T/classes $T/native
unzip -q -o $T/deps/actionbarsherlock.apklib -d $T/abs
# these two clash with android-all and nothing uses them
rm $T/abs/src/com/actionbarsherlock/widget/SearchView.java $T/abs/src/com/actionbarsherlock/widget/SuggestionsAdapter.java
echo 'package com.actionbarsherlock; public final class BuildConfig { public static final boolean DEBUG = false; }' \
  > $T/abs/src/com/actionbarsherlock/BuildConfig.java
for a in drawerlayout customview support-compat support-core-ui monitor; do
  unzip -q -o -p $T/deps/$a.aar classes.jar > $T/deps/$a.jar
done
for a in drawerlayout customview support-compat support-core-ui; do
  unzip -q -o $T/deps/$a.jar -d $T/classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay --extra-packages com.actionbarsherlock -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/abs/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/lawbook.ap_
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for l in df ds; do
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/$l-jni.c -o $T/native/lib$l-jni.so
done
