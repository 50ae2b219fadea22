#!/usr/bin/env bash
# Build step: AppInitializer loads four native libraries of Aliyun's short-video SDK by name. The
# SDK is stood in (stubs/sdk), so these are empty stand-in libraries under the same names, built
# for this machine and put on java.library.path for the tests and the start command.
set -euo pipefail
out=$1
mkdir -p "$out"
echo '/* empty stand-in library */' > "$out/empty.c"
for name in live-openh264 QuCore-ThirdParty QuCore fdk-aac; do
    [ -e "$out/lib$name.so" ] || gcc -shared -fPIC -o "$out/lib$name.so" "$out/empty.c"
done
