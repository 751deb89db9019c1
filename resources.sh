#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars, mends their
# resources for Debian's aapt v1, compiles all resources into target/resources.ap_ and the R classes, and
# writes Robolectric's test config.
set -eu
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/libres" "$T/generated-sources/r"
mkdir -p "$T/libres/fix/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
pkgs=lantevik.online.live
for aar in "$T"/aars/*.aar; do
  d=$T/libres/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && unzip -qo "$j"); done
  if [ -s "$d/R.txt" ]; then
    pkgs=$pkgs:$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
    perl -ne 'print "<item type=\"id\" name=\"$1\"/>\n" if /^int id (\S+)/' "$d/R.txt" >> "$T/libres/ids.txt"
  fi
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
  set -- "$@" -S "$d/res"
done
files=$(find "$T"/libres/*/res -name '*.xml')
# <macro> values inlined (two passes, as macros name macros), then the macros dropped
for pass in 1 2; do
  perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' $files > "$T/libres/macros.txt"
  [ -s "$T/libres/macros.txt" ] || break
  perl -0pi -e 'BEGIN { open M, "'"$T"'/libres/macros.txt"; for (split /\n/, join "", <M>) { ($k, $v) = split /\t/; $m{$k} = $v } }
    s/\@macro\/([\w.]+)/$m{$1}/g' $files
done
# percent dimens become fractions, and so do the references to them
fractions=$(perl -0ne 'print "$1|" while /<dimen name="([^"]+)">[\d.]+%<\/dimen>/g' $files)
[ -z "$fractions" ] || perl -pi -e 's/\@dimen\/('"${fractions%|}"')\b/\@fraction\/$1/g' $files
perl -0pi -e 's/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
  s/<id name=/<item type="id" name=/g;
  s/(<attr name="android:\w+") format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:\w+")/<attr $1/g;
  s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item type="fraction" name="$1">$2<\/item>/g;
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar"\/>/g' $files
{ echo '<resources><attr name="android_lStar" format="float"/>'; sort -u "$T/libres/ids.txt"; echo '</resources>'; } \
  > "$T/libres/fix/values/fix.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "$@" -S "$T/libres/fix" \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.calsanix.alifaisaloffical.Expressnewslive
EOF
# copy-dependencies never deletes an old AAR: clear them so that two versions never meet here
rm -rf "$T/aars"
