#!/usr/bin/env bash
# Lays out an Eclipse workbench from Maven Central in target/eclipse, with the splash bundle
# (built first with the README's build command) and the given product plug-ins, and starts it
# with the launcher's native splash window, as a product does.
#   bash launch/start.sh [PLUG-IN (folder or jar) ...] [LAUNCHER ARGUMENT ...]
# With no plug-in, both example plug-ins under example/ are installed. Arguments from the first
# one that starts with "-" on go to the launcher, e.g. -product ID or -nl he.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
eclipse=$root/target/eclipse
splash=$root/target/com.hcl.devops.test.common.splash-1.0.0.jar
[ -f "$splash" ] || { echo "Build the splash bundle first: see README.md" >&2; exit 1; }

plugins=()
while [ $# -gt 0 ] && [ "${1#-}" = "$1" ]; do plugins+=("$(readlink -f "$1")"); shift; done
[ ${#plugins[@]} -gt 0 ] || plugins=("$root"/example/*/)

mvn -B -q -f "$root/launch/pom.xml" package

# Prints a header of a jar's or folder's manifest, continuation lines joined.
header() {
  if [ -d "$1" ]; then cat "$1/META-INF/MANIFEST.MF"; else unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null || true; fi |
    tr -d '\r' | awk '/^ /{l=l substr($0,2); next} {if (l != "") print l; l=$0} END{print l}' |
    sed -n "s/^$2: *//p" | sed 's/;.*//'
}

rm -rf "$eclipse/plugins" "$eclipse/configuration"
mkdir -p "$eclipse/plugins" "$eclipse/configuration"
for jar in "$eclipse"/download/*.jar "$splash"; do
  name=$(header "$jar" Bundle-SymbolicName)
  if [ -z "$name" ]; then
    # Not an OSGi bundle: wrap it, exporting every package (a line each, as manifests are folded
    # at 72 bytes), named by their common prefix.
    packages=$(unzip -Z1 "$jar" | sed -n 's|/[^/]*\.class$||p' | sort -u | tr / .)
    [ -n "$packages" ] || continue
    name=$(echo "$packages" | awk 'NR==1{p=$0; next} {while (index($0 ".", p ".") != 1) sub(/\.[^.]*$/, "", p)} END{print p}')
    version=$(basename "$jar" .jar | sed 's/.*-\([0-9][0-9.]*\)$/\1/')
    printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
      "$name" "$version" "$(echo "$packages" | sed "s/\$/;version=\"$version\"/" | sed '$!s/$/,/; 2,$s/^/ /')" > "$eclipse/MANIFEST.tmp"
    cp "$jar" "$eclipse/plugins/${name}_$version.jar"
    "$JAVA_HOME/bin/jar" --update --file "$eclipse/plugins/${name}_$version.jar" --manifest "$eclipse/MANIFEST.tmp"
    rm "$eclipse/MANIFEST.tmp"
  else
    cp "$jar" "$eclipse/plugins/${name}_$(header "$jar" Bundle-Version).jar"
  fi
done
product=
for plugin in "${plugins[@]}"; do
  name=$(header "$plugin" Bundle-SymbolicName)
  target=$eclipse/plugins/${name}_$(header "$plugin" Bundle-Version)
  if [ -d "$plugin" ]; then cp -r "$plugin" "$target"; else cp "$plugin" "$target.jar"; fi
  xml=$(if [ -d "$plugin" ]; then cat "$plugin/plugin.xml"; else unzip -p "$plugin" plugin.xml; fi 2>/dev/null || true)
  id=$(echo "$xml" | tr '\n' ' ' | grep -o '<extension [^>]*point="org.eclipse.core.runtime.products"[^>]*>' | sed -n 's/.* id="\([^"]*\)".*/\1/p' | head -n 1 || true)
  [ -n "$product" ] || [ -z "$id" ] || product=$name.$id
done

bundles=
for bundle in "$eclipse"/plugins/*; do
  file=$(basename "$bundle")
  case $file in
    org.eclipse.osgi_*|org.eclipse.equinox.launcher*) continue ;;
    org.eclipse.equinox.common_*|org.apache.felix.scr_*|org.eclipse.equinox.event_*|org.apache.aries.spifly.dynamic.bundle_*) file=$file@2:start ;;
    org.eclipse.core.runtime_*) file=$file@start ;;
  esac
  bundles=${bundles:+$bundles,}$file
done
cat > "$eclipse/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.splashPath=platform:/base/plugins/com.hcl.devops.test.common.splash
${product:+eclipse.product=$product}
INI

echo "Workspace: $eclipse/workspace"
cd "$eclipse"
exec "$JAVA_HOME/bin/java" -jar plugins/org.eclipse.equinox.launcher_*.jar \
  -showsplash -data "$eclipse/workspace" -consoleLog "$@"
