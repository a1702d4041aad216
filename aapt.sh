# Unpacks the support AARs (their classes into target/classes) and makes R.java and the resource
# apk with Debian's aapt.
set -e
cd target
mkdir -p aars classes gen
S= P=
for a in aar/*.aar; do
  d=aars/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk \
  --custom-package com.example.andriykomarov.groupweatherandroidapp --extra-packages ${P#:}
