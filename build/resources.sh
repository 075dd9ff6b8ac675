#!/bin/bash
# Makes com.pelverix.android.R and the resource package that Robolectric loads, with Debian's aapt,
# and unpacks the AARs' classes onto the class path (test-scope ones into test-classes only).
set -e
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
unpack() { for a in "$1"/*.aar; do [ -e "$a" ] || continue; [ "$1" != $t/aars ] && [ -e $t/aars/"${a##*/}" ] && continue; unzip -qo -p "$a" classes.jar > $t/aar.jar && (cd "$2" && jar xf ../aar.jar); done; }
unpack $t/aars $t/classes
[ -d $t/test-aars ] && unpack $t/test-aars $t/test-classes
assets=; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m -J $t/generated-sources/r --custom-package com.pelverix.android -M src/main/AndroidManifest.xml -S src/main/res $assets -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
printf 'android_resource_apk=%s\n' "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
