#!/usr/bin/env bash
# Prepares an Android app for a plain-Maven (no Gradle, no SDK) build, tested under Robolectric.
# Called by exec-maven-plugin in generate-sources:
#   prepare.sh BASEDIR BUILD_DIR JETIFIER_CLASSPATH "ARTIFACT_ID ..."
# the last argument names pre-AndroidX AARs (android.support.*) to rewrite with Jetify.java first.
# Needs Debian packages: aapt, android-framework-res, unzip (and a JDK >= 11 for Jetify.java).
# Input : BUILD_DIR/aars.txt       colon-separated AAR paths (compile+runtime), from dependency:build-classpath
#         BUILD_DIR/aars-test.txt  the same for test-only AARs (androidx.test:monitor, ...): classes only
# Output: BUILD_DIR/aar/<name>/...            unpacked AARs (res sanitised for aapt1)
#         BUILD_DIR/classes/                   classes.jar + libs/*.jar of every AAR (so on every class path)
#         BUILD_DIR/test-classes/              the same for the test-only AARs
#         BUILD_DIR/generated-sources/r/       R.java for the app package and every library package
#         BUILD_DIR/android/resources.ap_      compiled resources + binary manifest + assets
#         BUILD_DIR/test-classes/com/android/tools/test_config.properties  (read by Robolectric)
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
MAIN="$BASEDIR/src/main"
JETIFIER_CP=${3:-}
JETIFY=" ${4:-} "
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do command -v $tool >/dev/null || { echo "missing $tool: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

AARDIR="$OUT/aar"; GEN="$OUT/generated-sources/r"; APDIR="$OUT/android"
rm -rf "$AARDIR" "$GEN" "$APDIR"
mkdir -p "$AARDIR" "$GEN" "$APDIR/assets" "$OUT/classes" "$OUT/test-classes/com/android/tools"

RES_ARGS=(-S "$MAIN/res")     # first -S wins: app, then libraries in pom order
PACKAGES=()
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
if [ -d "$MAIN/assets" ]; then cp -r "$MAIN/assets/." "$APDIR/assets/"; fi

IFS=":" read -r -a AARS < "$OUT/aars.txt" || true
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$AARDIR/$name"
  artifact=$(basename "$(dirname "$(dirname "$aar")")")
  if [[ "$JETIFY" == *" $artifact "* ]]; then   # android.support.* -> androidx.* in classes and res
    mkdir -p "$OUT/jetified"
    if ! java -cp "$JETIFIER_CP" "$BASEDIR/android-build/Jetify.java" "$aar" "$OUT/jetified/$name.aar" \
        > "$OUT/jetified/$name.log" 2>&1; then cat "$OUT/jetified/$name.log" >&2; exit 1; fi
    aar="$OUT/jetified/$name.aar"
  fi
  unzip -qo "$aar" -d "$dir"
  # classes onto the compile/test class path: unpack into target/classes
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$OUT/classes"; fi
  for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi; done
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$APDIR/assets/"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt1 does not know the <id name=".."/> short form, nor a format on an android: attr in a styleable
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt1 does not pre-scan ids: a forward @id/x reference in a layout fails unless it is @+id/x
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

TEST_AARS=()
if [ -f "$OUT/aars-test.txt" ]; then IFS=":" read -r -a TEST_AARS < "$OUT/aars-test.txt" || true; fi
for aar in "${TEST_AARS[@]}"; do
  [ -n "$aar" ] || continue
  dir="$AARDIR/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$OUT/test-classes"; fi
done

# -m/-J: R.java for the app package (every resource of app and libraries, one id space);
# -F: the resources package (resources.arsc, compiled res/, binary manifest, assets) Robolectric loads
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$APDIR/assets" \
  -I "$FRAMEWORK" -J "$GEN" \
  -F "$APDIR/resources.ap_" > "$APDIR/aapt.log" 2>&1; then
  grep -v 'nothing matches overlay file' "$APDIR/aapt.log" >&2
  exit 1
fi

# Library code reads e.g. androidx.core.R$id.x with getstatic, which the JVM also resolves in a
# superclass. So each library package gets a tiny R whose nested classes extend the app's R classes
# (made non-final here) instead of aapt's --extra-packages copies (38 x 46k lines: javac +20 s).
APP_R="$GEN/${APP_PACKAGE//.//}/R.java"
sed -i -E 's/^    public static final class ([a-z_]+) \{/    public static class \1 {/' "$APP_R"
TYPES=$(sed -n -E 's/^    public static class ([a-z_]+) \{.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PACKAGES[@]}" | sort -u); do
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  [ -f "$MAIN/java/${pkg//.//}/R.java" ] && continue   # the source holds this package's R already
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PACKAGE.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$APDIR/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-prepare: ${#AARS[@]} AARs (+${#TEST_AARS[@]} test), R for $APP_PACKAGE + ${#PACKAGES[@]} library packages"
